package navigation

/** The tab screen's tabs: one enum, [app.dranelio.TabItem], under the name the tab screen uses. */
typealias Tab = app.dranelio.TabItem
