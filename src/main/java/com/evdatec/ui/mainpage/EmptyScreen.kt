package com.evdatec.ui.mainpage

import com.evdatec.ui.EmptyParcelableClassKey

/** A blank screen, shown while the next one is decided. */
class EmptyScreen : EmptyParcelableClassKey()
