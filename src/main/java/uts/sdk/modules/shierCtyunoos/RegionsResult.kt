/*
 * The metadata region IDs and data region IDs returned by ctyunGetRegions. Both arrays are empty
 * on failure.
 */
package uts.sdk.modules.shierCtyunoos

import io.dcloud.uts.UTSArray

open class RegionsResult(var metadataRegions:UTSArray<String>,var dataRegions:UTSArray<String>)
