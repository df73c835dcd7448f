package app.privacy.dialog

/**
 * Link span that opens the privacy policy in WebViewActivity, as UserAgreementSpan does the user
 * agreement.
 */
class PrivacyPolicySpan(dialog: PrivacyDialog) : UserAgreementSpan(dialog, "privacy_agreement", "隐私政策")
