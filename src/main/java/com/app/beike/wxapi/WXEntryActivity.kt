/*
 * Subclasses com.app.bimo.wxapi.WXEntryActivity unchanged, adding no members of its own.
 */
package com.app.beike.wxapi

class WXEntryActivity : com.app.bimo.wxapi.WXEntryActivity() {

}
