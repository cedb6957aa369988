package app.core

/** Which page the web sign-in and registration flow starts on. */
enum class WebRegFlowMode { Default, CreateAccount, MultipleDisambiguator, SsoSignIn }
