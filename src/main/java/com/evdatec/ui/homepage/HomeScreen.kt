package com.evdatec.ui.homepage

import com.evdatec.ui.EmptyParcelableClassKey

/** The Home tab. */
class HomeScreen : EmptyParcelableClassKey()
