package com.garlevio.android.voicestorm.activity

/** Marks a method that a [Callback] invokes by name, so it is kept. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class CallbackKeep
