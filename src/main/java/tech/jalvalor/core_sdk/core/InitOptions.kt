package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/** The init info the core SDK hands each SSP adapter (CrackleInitializationInfo to them). */
@Keep
class InitOptions : InitListener
