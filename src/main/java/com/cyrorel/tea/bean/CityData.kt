/*
 * Mutable pair of a city name and its letters string.
 */
package com.cyrorel.tea.bean

data class CityData(var name: String, var letters: String)
