/*
 * Serializable record pairing a visited site's code with its submit-time text.
 */
package com.draretro.Model

import java.io.Serializable

class VisitedSitesModel : Serializable {

    var siteCode: String = ""

    var submitTime: String = ""
}
