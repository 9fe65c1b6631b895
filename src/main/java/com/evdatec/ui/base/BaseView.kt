package com.evdatec.ui.base

/**
 * Marker for the views that a [BasePresenter] reports to.
 */
interface BaseView
