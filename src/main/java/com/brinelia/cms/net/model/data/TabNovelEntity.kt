/*
 * Declares a class with no members; its instances carry no data.
 */
package com.brinelia.cms.net.model.data

class TabNovelEntity {
}
