package com.evdatec.ui.signup.activation

import com.elvibex.simplemvp.c_2

/**
 * Base presenter type returned by the activation activity's initialisePresenter.
 */
abstract class SignUpActivationPresenter(
    view: ActivationView,
    model: ActivationPresenter
) : c_2(view, model)
