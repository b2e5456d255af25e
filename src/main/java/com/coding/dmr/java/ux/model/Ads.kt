package com.coding.dmr.java.ux.model

/**
 * A row that TopicsPageAdapter shows as an ad among a page's rows.
 */
class Ads
