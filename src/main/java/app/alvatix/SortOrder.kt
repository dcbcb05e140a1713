/*
 * The gallery's six orders, in the order setSortOrder's ordinal reads them.
 */
package app.alvatix

enum class SortOrder { NAME_ASC, NAME_DESC, DATE_NEWEST, DATE_OLDEST, SIZE_SMALLEST, TYPE }
