package biometric

import androidx.annotation.StringRes

/** The texts of the biometric prompt. */
class BiometricPromptConfig(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @StringRes val negativeAction: Int,
    val subtitleArgs: Array<String?> = emptyArray(),
)
