/*
 * Pairs a pname with a pcode, both starting as empty strings.
 */
package com.oblatix.adsdk.data.model

class PackageName {
    var pname: String? = ""
    var pcode: String? = ""
}
