/*
 * Registers three nested navigation graphs (client_graph, staff_graph and manager_graph) and
 * builds the tray and bottom-tab callbacks that move between their routes. Each destination is
 * added through digetComposable. Tab-like screens wrap a content block in the role's scaffold.
 * Detail and secondary screens instead get a remembered popBackStack callback. Route strings are
 * written out both in the callback builders and in the graph builders, so renaming one side alone
 * leaves a navigate call with no matching destination. Detail routes carry one string path
 * argument, which is read from the back stack entry and passed through NavRoutes.decodeRouteArg
 * before it reaches the screen.
 */
package com.example.diget.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.data.SupportRepository
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTabScaffold
import com.example.diget.client.ui.profile.ProfileScreen
import com.example.diget.client.ui.support.SupportScreen
import com.example.diget.logistics.ClientShipmentDetailScreen
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.logistics.PackageDetailScreen
import com.example.diget.logistics.VehicleDetailScreen
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.manager.ui.billing.ManagerBillingOnlyScreen
import com.example.diget.manager.ui.billing.ManagerKycScreen
import com.example.diget.manager.ui.billing.ManagerPayoutsScreen
import com.example.diget.manager.ui.components.ManagerBottomTab
import com.example.diget.manager.ui.components.ManagerTabScaffold
import com.example.diget.manager.ui.components.ManagerTrayActions
import com.example.diget.manager.ui.staff.StaffActivityScreen
import com.example.diget.manager.ui.users.UserManagementScreen
import com.example.diget.shared.ui.motion.DigetFade
import com.example.diget.staff.data.StaffRepository
import com.example.diget.staff.ui.components.StaffTabScaffold
import com.example.diget.staff.ui.components.StaffTrayActions
import com.example.diget.staff.ui.userlookup.UserLookupScreen

/**
 * Events and Ticket lookup both open staff_ticket_lookup with launchSingleTop, so repeated taps
 * reuse the top entry. The other tray actions push a new entry on every tap, so tapping one twice
 * stacks two copies of that screen.
 */
fun NavHostController.staffTrayActions(onLogout: () -> Unit): StaffTrayActions =
    StaffTrayActions(
        onNavigateEvents = {
            navigate("staff_ticket_lookup") { launchSingleTop = true }
        },
        onNavigateCalendar = {
            navigate("staff_event_calendar") { launchSingleTop = true }
        },
        onNavigateTicketLookup = {
            navigate("staff_ticket_lookup") { launchSingleTop = true }
        },
        onNavigateUserLookup = { navigate("staff_user_lookup") },
        onNavigateScanner = { navigate("staff_check_in_scanner") },
        onNavigateShifts = { navigate("staff_shifts") },
        onNavigatePos = { navigate("staff_vehicle_shift") },
        onNavigateWallet = { navigate("staff_vehicle") },
        onNavigateDispatch = { navigate("staff_dispatch") },
        onLogout = onLogout,
    )

/**
 * Tray labels do not match their targets by name. Wallet opens the packages screen at
 * manager_ticket_lookup, Pos opens the scanner, and Events opens the fleet screen. Only Dashboard
 * and Wallet guard against duplicates; Users, Staff activity, Calendar, Events, Pos and Profile
 * push a new entry on every tap.
 */
fun NavHostController.managerTrayActions(onLogout: () -> Unit): ManagerTrayActions =
    ManagerTrayActions(
        onNavigateDashboard = {
            navigate("manager_home") {
                // Removes any existing manager_home entry and everything above it before pushing a
                // fresh one. For example, the stack [manager_ticket_lookup, manager_home,
                // manager_profile] becomes [manager_ticket_lookup, manager_home].
                popUpTo("manager_home") { inclusive = true }
                // Keeps a second manager_home from being stacked when manager_home is already on
                // top.
                launchSingleTop = true
            }
        },
        onNavigateUsers = { navigate("manager_user_management") },
        onNavigateStaffActivity = { navigate("manager_staff_activity") },
        onNavigateWallet = { navigate("manager_ticket_lookup") { launchSingleTop = true } },
        onNavigateCalendar = { navigate("manager_event_calendar") },
        onNavigateEvents = { navigate("manager_event_management") },
        onNavigatePos = { navigate("manager_check_in_scanner") },
        onNavigateProfile = { navigate("manager_profile") },
        onLogout = onLogout,
    )

/**
 * Bottom-tab selection handler, passed by reference as onSelectBottomTab to every
 * ManagerTabScaffold in managerNavGraph.
 */
fun NavHostController.navigateManagerBottomTab(tab: ManagerBottomTab) {
    // Because this when is used as an expression, it must cover every ManagerBottomTab value.
    // Adding a tab value therefore fails to compile until it is mapped to a route here.
    val route = when (tab) {
        ManagerBottomTab.TICKETS -> "manager_ticket_lookup"
        ManagerBottomTab.MANAGE_EVENTS -> "manager_event_management"
        ManagerBottomTab.CALENDAR -> "manager_event_calendar"
        ManagerBottomTab.SCANNER -> "manager_check_in_scanner"
    }
    // launchSingleTop only skips the push when the target is already on top. Switching Tickets,
    // then Calendar, then Tickets leaves three entries on the stack, and the back button walks
    // through them.
    navigate(route) { launchSingleTop = true }
}

/**
 * The client graph opens on client_cart (the Shipments tab), not client_events. Every tab screen
 * rebuilds its search and tray actions from the same navController.
 */
fun NavGraphBuilder.clientNavGraph(
    navController: NavHostController,
    eventsRepository: EventsRepository,
    meRepository: MeRepository,
    supportRepository: SupportRepository,
    logisticsRepository: LogisticsRepository,
    onLogout: () -> Unit,
) = navigation(startDestination = "client_cart", route = "client_graph") {
    // Titled Home but selected as the DISCOVER tab. It shows the logistics home content rather
    // than anything from eventsRepository, which is only handed to the scaffold.
    digetComposable(
        "client_events",
        fade = DigetFade.TAB,
    ) {
        // remember keyed on navController keeps the same function reference across recompositions,
        // so the scaffold sees a stable onSelectTab until the controller changes.
        val navigateTab = remember(navController) { navController::navigateClientTab }
        val search = navController.clientSearchActions()
        // Unlike navigateTab, the search and tray actions are not remembered. They are built again
        // each time this block composes.
        val trayActions = navController.clientTrayActions(onLogout)
        ClientTabScaffold(
            currentTab = ClientTab.DISCOVER,
            onSelectTab = navigateTab,
            eventsRepository = eventsRepository,
            searchActions = search,
            title = "Home",
            subtitle = "Shipments and tracking",
            trayActions = trayActions,
            content = clientHomeContent(logisticsRepository, navController),
        )
    }
    // Start destination of client_graph, shown as the CART tab with the shipments list.
    digetComposable(
        "client_cart",
        fade = DigetFade.TAB,
    ) {
        val navigateTab = remember(navController) { navController::navigateClientTab }
        val search = navController.clientSearchActions()
        val trayActions = navController.clientTrayActions(onLogout)
        ClientTabScaffold(
            currentTab = ClientTab.CART,
            onSelectTab = navigateTab,
            eventsRepository = eventsRepository,
            searchActions = search,
            title = "Shipments",
            subtitle = "Create and track your packages",
            trayActions = trayActions,
            content = clientShipmentsContent(logisticsRepository, navController),
        )
    }
    // The shipmentId argument declares no default, unlike the staff and manager detail routes,
    // which default to an empty string.
    digetComposable(
        "client_shipment_detail/{shipmentId}",
        arguments = listOf(
            navArgument("shipmentId") { type = NavType.StringType },
        ),
    ) { backStackEntry ->
        val shipmentId =
            NavRoutes.decodeRouteArg(backStackEntry.arguments?.getString("shipmentId").orEmpty())
        // popBackStack returns a Boolean, so the trailing Unit makes the inner lambda a () -> Unit
        // for onBackClick. The outer remember keeps one instance per navController.
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        ClientShipmentDetailScreen(
            shipmentId = shipmentId,
            logisticsRepository = logisticsRepository,
            onBackClick = onBackClick,
        )
    }
    // No fade is passed here, so this route takes digetComposable's default. The CALENDAR tab slot
    // holds public shipment tracking, and this is the only client tab content built without
    // navController.
    digetComposable("client_event_calendar") {
        val navigateTab = remember(navController) { navController::navigateClientTab }
        val search = navController.clientSearchActions()
        val trayActions = navController.clientTrayActions(onLogout)
        ClientTabScaffold(
            currentTab = ClientTab.CALENDAR,
            onSelectTab = navigateTab,
            eventsRepository = eventsRepository,
            searchActions = search,
            title = "Track",
            subtitle = "Public shipment tracking",
            trayActions = trayActions,
            content = clientTrackContent(logisticsRepository),
        )
    }
    // The TICKETS tab slot carries the Support tab. Its content receives navController, which it
    // may use to reach the standalone client_support screen.
    digetComposable(
        "client_tickets",
        fade = DigetFade.TAB,
    ) {
        val navigateTab = remember(navController) { navController::navigateClientTab }
        val search = navController.clientSearchActions()
        val trayActions = navController.clientTrayActions(onLogout)
        ClientTabScaffold(
            currentTab = ClientTab.TICKETS,
            onSelectTab = navigateTab,
            eventsRepository = eventsRepository,
            searchActions = search,
            title = "Support",
            subtitle = "FAQ and contact",
            trayActions = trayActions,
            content = clientSupportContent(supportRepository, navController),
        )
    }
    // A back-navigable support screen without the tab scaffold, so it has no search or tray
    // actions.
    digetComposable("client_support") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        SupportScreen(
            supportRepository = supportRepository,
            onBackClick = onBackClick,
        )
    }
    // Uses ProfileScreen directly instead of ClientTabScaffold. No currentTab is passed, only the
    // tab selection callback.
    digetComposable(
        "client_profile",
        fade = DigetFade.TAB,
    ) {
        val search = navController.clientSearchActions()
        val navigateTab = remember(navController) { navController::navigateClientTab }
        val trayActions = navController.clientTrayActions(onLogout)
        ProfileScreen(
            meRepository = meRepository,
            eventsRepository = eventsRepository,
            searchActions = search,
            onSelectTab = navigateTab,
            trayActions = trayActions,
        )
    }
}

/**
 * Start destination is staff_ticket_lookup, which is also where the staff Events and Ticket lookup
 * tray actions lead.
 */
fun NavGraphBuilder.staffNavGraph(
    navController: NavHostController,
    staffRepository: StaffRepository,
    logisticsRepository: LogisticsRepository,
    onLogout: () -> Unit,
) = navigation(startDestination = "staff_ticket_lookup", route = "staff_graph") {
    // Start destination of staff_graph, shown as the Packages screen. DigetFade.NONE is passed for
    // this route, staff_events and manager_home.
    digetComposable("staff_ticket_lookup", fade = DigetFade.NONE) {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Packages",
            subtitle = "Search, SOP, and history",
            content = staffPackagesContent(logisticsRepository, navController),
        )
    }
    // No staff tray action targets staff_events. It reuses the Packages title with no subtitle and
    // its own content block.
    digetComposable("staff_events", fade = DigetFade.NONE) {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Packages",
            content = staffEventsContent(logisticsRepository, navController),
        )
    }
    // Reached from the Calendar tray action, but it shows deliveries that are in transit or
    // dispatched.
    digetComposable("staff_event_calendar") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Deliveries",
            subtitle = "In-transit and dispatched",
            content = staffDeliveriesContent(logisticsRepository, navController),
        )
    }
    // Reached from the Wallet tray action, and it lists vehicles.
    digetComposable("staff_vehicle") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Vehicles",
            content = staffVehiclesContent(logisticsRepository, navController),
        )
    }
    // Reached from the Pos tray action. Its content takes only the repository, not navController.
    digetComposable("staff_vehicle_shift") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Vehicle shift",
            content = staffVehicleShiftContent(logisticsRepository),
        )
    }
    // Reached from the Dispatch tray action. Like the vehicle shift screen, its content gets no
    // navController.
    digetComposable("staff_dispatch") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Dispatch",
            content = staffDispatchContent(logisticsRepository),
        )
    }
    // Staff vehicle detail. Unlike the manager vehicle detail route, it omits asManager, so
    // VehicleDetailScreen gets its default for that flag.
    digetComposable(
        route = "staff_vehicle_detail/{vehicleId}",
        arguments = listOf(navArgument("vehicleId") {
            type = NavType.StringType
            // The empty default, combined with orEmpty below, means the screen receives a String
            // even when no vehicleId is supplied.
            defaultValue = ""
        }),
    ) { backStackEntry ->
        val vehicleId =
            NavRoutes.decodeRouteArg(backStackEntry.arguments?.getString("vehicleId").orEmpty())
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        VehicleDetailScreen(
            vehicleId = vehicleId,
            logisticsRepository = logisticsRepository,
            onBackClick = onBackClick,
        )
    }
    digetComposable(
        route = "staff_package_detail/{packageId}",
        arguments = listOf(navArgument("packageId") {
            type = NavType.StringType
            defaultValue = ""
        }),
    ) { backStackEntry ->
        val packageId =
            NavRoutes.decodeRouteArg(backStackEntry.arguments?.getString("packageId").orEmpty())
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        // isStaff = true separates this staff view from manager_package_detail, which calls the
        // same screen without the flag.
        PackageDetailScreen(
            packageId = packageId,
            logisticsRepository = logisticsRepository,
            onBackClick = onBackClick,
            isStaff = true,
        )
    }
    // Reached from the User lookup tray action. The user lookup is wrapped in the staff scaffold
    // here, while manager_user_lookup shows UserLookupScreen directly with a back callback.
    digetComposable("staff_user_lookup") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "User lookup",
            content = staffUserLookupContent(staffRepository, navController),
        )
    }
    // Reached from the staff Scanner tray action; the User lookup action opens staff_user_lookup.
    digetComposable("staff_check_in_scanner") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Scan package",
            content = staffScanContent(logisticsRepository, navController),
        )
    }
    // Reached from the Shifts tray action. This screen and staff_user_lookup are the only staff
    // destinations whose content uses staffRepository.
    digetComposable("staff_shifts") {
        StaffTabScaffold(
            trayActions = navController.staffTrayActions(onLogout),
            title = "Clock in / out",
            content = staffClockContent(staffRepository, navController),
        )
    }
}

/**
 * The manager graph opens on manager_ticket_lookup, while the Dashboard tray action goes to
 * manager_home. Both destinations mark TICKETS as the current bottom tab.
 */
fun NavGraphBuilder.managerNavGraph(
    navController: NavHostController,
    staffRepository: StaffRepository,
    managerRepository: ManagerRepository,
    logisticsRepository: LogisticsRepository,
    onLogout: () -> Unit,
) = navigation(startDestination = "manager_ticket_lookup", route = "manager_graph") {
    // Because manager_home also reports TICKETS, tapping the Tickets tab here still navigates to
    // manager_ticket_lookup, a different route, so launchSingleTop does not stop the push.
    digetComposable("manager_home", fade = DigetFade.NONE) {
        ManagerTabScaffold(
            currentBottomTab = ManagerBottomTab.TICKETS,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Packages",
            subtitle = "Warehouse overview",
            content = managerPackagesContent(logisticsRepository, navController),
        )
    }
    // Calendar tab slot, titled Drivers. It is also reached from the Calendar tray action, which
    // pushes without launchSingleTop.
    digetComposable("manager_event_calendar") {
        ManagerTabScaffold(
            currentBottomTab = ManagerBottomTab.CALENDAR,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Drivers",
            content = managerDriversContent(logisticsRepository),
        )
    }
    // Start destination, and the target of both the Tickets bottom tab and the Wallet tray action.
    digetComposable("manager_ticket_lookup") {
        ManagerTabScaffold(
            currentBottomTab = ManagerBottomTab.TICKETS,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Packages",
            content = managerTicketsContent(logisticsRepository, navController),
        )
    }
    // Manager package detail. It calls the same screen as staff_package_detail but without
    // isStaff, so the screen uses its default for that flag.
    digetComposable(
        route = "manager_package_detail/{packageId}",
        arguments = listOf(navArgument("packageId") {
            type = NavType.StringType
            defaultValue = ""
        }),
    ) { backStackEntry ->
        val packageId =
            NavRoutes.decodeRouteArg(backStackEntry.arguments?.getString("packageId").orEmpty())
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        PackageDetailScreen(
            packageId = packageId,
            logisticsRepository = logisticsRepository,
            onBackClick = onBackClick,
        )
    }
    // No manager tray action or bottom tab targets this route. It reads from staffRepository
    // rather than managerRepository.
    digetComposable("manager_user_lookup") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        UserLookupScreen(
            staffRepository = staffRepository,
            onBack = onBackClick,
        )
    }
    // Scanner tab slot, also reached from the Pos tray action.
    digetComposable("manager_check_in_scanner") {
        ManagerTabScaffold(
            currentBottomTab = ManagerBottomTab.SCANNER,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Scan",
            content = managerScanContent(logisticsRepository, navController),
        )
    }
    // Staff activity and user management are full screens outside the tab scaffold. They are
    // opened by the Staff activity and Users tray actions and left with popBackStack.
    digetComposable("manager_staff_activity") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        StaffActivityScreen(managerRepository = managerRepository, onBack = onBackClick)
    }
    digetComposable("manager_user_management") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        UserManagementScreen(managerRepository = managerRepository, onBack = onBackClick)
    }
    // MANAGE_EVENTS tab slot, titled Fleet. It is also reached from the Events tray action.
    digetComposable("manager_event_management") {
        ManagerTabScaffold(
            currentBottomTab = ManagerBottomTab.MANAGE_EVENTS,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Fleet",
            content = managerFleetContent(logisticsRepository, navController),
        )
    }
    // Like the staff vehicle route, vehicleId defaults to an empty string, which orEmpty keeps
    // non-null.
    digetComposable(
        route = "manager_vehicle_detail/{vehicleId}",
        arguments = listOf(navArgument("vehicleId") {
            type = NavType.StringType
            defaultValue = ""
        }),
    ) { backStackEntry ->
        val vehicleId =
            NavRoutes.decodeRouteArg(backStackEntry.arguments?.getString("vehicleId").orEmpty())
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        // asManager = true is the only difference from the staff vehicle detail destination.
        VehicleDetailScreen(
            vehicleId = vehicleId,
            logisticsRepository = logisticsRepository,
            onBackClick = onBackClick,
            asManager = true,
        )
    }
    // currentBottomTab is null because the profile is not one of the four tabs mapped in
    // navigateManagerBottomTab. Tapping any tab still navigates from here.
    digetComposable("manager_profile") {
        ManagerTabScaffold(
            currentBottomTab = null,
            onSelectBottomTab = navController::navigateManagerBottomTab,
            trayActions = navController.managerTrayActions(onLogout),
            title = "Profile",
            content = managerProfileContent(navController),
        )
    }
    // Billing, payouts and KYC are back-navigable screens outside the tab scaffold, reached from
    // the manager profile (managerProfileContent).
    digetComposable("manager_billing") {
        // Each of these three screens pops itself on back, returning to whichever entry opened it.
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        ManagerBillingOnlyScreen(managerRepository = managerRepository, onBack = onBackClick)
    }
    digetComposable("manager_payouts") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        ManagerPayoutsScreen(repository = managerRepository, onBack = onBackClick)
    }
    digetComposable("manager_kyc") {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        ManagerKycScreen(managerRepository = managerRepository, onBack = onBackClick)
    }
}
