// Stand-in for the app's backend: the seed data of the stand-in REST server (first accounts, one
// logistics device, vehicles, a few packages, FAQ, site config with brand colours, service
// providers, logistics settings, KYC requirements). Tests and the start command only.
// Vehicle PU12RGE is reserved for the manager fleet test, which purges it (no endpoint creates vehicles).
package com.example.diget.stubs

internal object SeedData {
    const val JSON = """
{
  "users": [
    {"username": "manager", "password": "manager-pass", "role": "manager", "email": "manager@diget.example",
     "first_name": "Maya", "last_name": "Mokoena"},
    {"username": "driver", "password": "driver-pass", "role": "staff", "email": "driver@diget.example",
     "first_name": "Daniel", "last_name": "Dube",
     "permissions": {"can_driver_ops": true, "can_device_manage": true}},
    {"username": "client", "password": "client-pass", "role": "client", "email": "client@diget.example",
     "first_name": "Chloe", "last_name": "Naidoo", "contact_number_1": "+27 82 555 0101",
     "address": {"street_address": "12 Oak Avenue", "city": "Johannesburg", "postal_code": "2196", "country": "South Africa"}},
    {"username": "otp-client", "password": "otp-pass", "role": "client", "email": "otp-client@diget.example",
     "first_name": "Olive", "last_name": "Pillay", "login_otp": true}
  ],
  "devices": [
    {"device_id": "DEV-1", "password": "device-pass"}
  ],
  "vehicles": [
    {"registration_number": "AB12CDE", "make": "Ford", "model_name": "Transit", "status": "available"},
    {"registration_number": "XY34FGH", "make": "Mercedes-Benz", "model_name": "Sprinter", "status": "available"},
    {"registration_number": "PU12RGE", "make": "Iveco", "model_name": "Daily", "status": "maintenance"}
  ],
  "packages": [
    {"tracking_code": "DG100001", "portal_token": "trk-dg100001", "status": "pickup_requested", "owner": "client",
     "sender_name": "Chloe Naidoo", "sender_address": "12 Oak Avenue, Johannesburg",
     "recipient_name": "Thabo Khumalo", "recipient_phone": "+27 83 555 0199", "recipient_email": "thabo@example.com",
     "recipient_address": "4 Long Street, Cape Town",
     "pickup_window_start": "2030-01-10T09:00:00Z", "pickup_window_end": "2030-01-10T12:00:00Z"},
    {"tracking_code": "DG100002", "portal_token": "trk-dg100002", "status": "picked_up", "owner": "client",
     "sender_name": "Chloe Naidoo", "sender_address": "12 Oak Avenue, Johannesburg",
     "recipient_name": "Lerato Mahlangu", "recipient_phone": "+27 84 555 0142", "recipient_email": "lerato@example.com",
     "recipient_address": "88 Church Street, Pretoria", "current_latitude": "-26.107600", "current_longitude": "28.056700"},
    {"tracking_code": "DG100003", "portal_token": "trk-dg100003", "status": "in_transit",
     "sender_name": "Diget Warehouse", "sender_address": "1 Depot Road, Johannesburg",
     "recipient_name": "Sipho Ndlovu", "recipient_phone": "+27 72 555 0123", "recipient_email": "sipho@example.com",
     "recipient_address": "21 Main Road, Sandton", "assigned_driver": "driver",
     "current_latitude": "-26.204100", "current_longitude": "28.047300"}
  ],
  "faq": [
    {"question": "How do I track a parcel?", "answer": "Open the Track tab and enter the tracking token from your shipment."},
    {"question": "How do I book a pickup?", "answer": "Open a shipment and choose a pickup window, then save."},
    {"question": "Who receives the delivery code?", "answer": "The recipient gets a one-time code that the driver checks at the door."}
  ],
  "site_config": {
    "client_theme": {"body_background": "#F6F7FB", "surface_card": "#FFFFFF", "navbar_background": "#DCE6F2",
      "navbar_text": "#12355B", "primary_button": "#E4572E", "primary_button_text": "#FFFFFF", "accent": "#17BEBB"},
    "mobile_theme": {"body_background": "#F6F7FB", "surface_card": "#FFFFFF", "navbar_background": "#DCE6F2",
      "navbar_text": "#12355B", "primary_button": "#E4572E", "primary_button_text": "#FFFFFF", "accent": "#17BEBB"},
    "client_hero": {"heading": "Parcels, delivered", "summary": "Book a pickup and follow your parcel to the door.",
      "cta_label": "Send a parcel"},
    "updated_at": "2025-01-01T00:00:00Z"
  },
  "service_providers": [
    {"id": "sp-diget-logistics", "name": "Diget Logistics"},
    {"id": "sp-diget-express", "name": "Diget Express"}
  ],
  "logistics_settings": {
    "client_gps_tracking_enabled": true, "default_sender_name": "Diget Warehouse",
    "default_sender_address": "1 Depot Road, Johannesburg", "sender_name_required": false,
    "sender_address_required": false, "origin_depot_name": "Johannesburg Depot"
  },
  "kyc_requirements": [
    {"name": "Identity document", "code": "id_document", "requirement": "required"},
    {"name": "Proof of bank account", "code": "bank_proof", "requirement": "required"},
    {"name": "Company registration", "code": "company_registration", "requirement": "optional"}
  ]
}
"""
}
