package com.evdatec.ui.mainpage

/**
 * The main page keeps no data of its own: its tabs load theirs.
 */
class MainPageModel : MainPagePresenter()
