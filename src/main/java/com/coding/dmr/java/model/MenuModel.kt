/*
 * Menu entry with string fields, flags that default to "0", and a child list that forms a tree.
 */
package com.coding.dmr.java.model

import java.util.ArrayList

class MenuModel() {

    var position: String = ""
    var title: String = ""
    var link: String = ""
    var page: String = ""
    var isParent: String = "0"
    var status: String = "0"

    var child: ArrayList<MenuModel> = ArrayList()

}
