/*
 * Open, Serializable base holding the region, with its country, that an entry point targets.
 */
package com.fentabex.redo.deeplinking

import com.fentabex.redo.model.RegionWithCountry

import java.io.Serializable

open class EntryPoint(
        val regionWithCountry: RegionWithCountry
) : Serializable
