/* Stand-in (the rating dialog library, not served): the rating at which the store is offered. */
package vf

enum class a_2 { ONE, TWO, THREE, FOUR, FIVE }
