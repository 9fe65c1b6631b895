package com.evdatec.ui.mainpage;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no members of its own, so everything comes from b_2.
 */
public abstract class MainPagePresenter extends b_2 {
}
