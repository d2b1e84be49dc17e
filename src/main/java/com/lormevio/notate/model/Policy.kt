/*
 * Models each configurable policy as its own subtype of one sealed hierarchy. Each case is a data
 * class holding a single payload: a Boolean flag, a String, or a List<String>. It exposes that
 * payload through one of three interfaces, IBooleanPolicy, IStringPolicy or IStringListPolicy, so
 * callers can read isEnabled or value without knowing the exact case. Being sealed, every subtype
 * is declared here, so a `when` over Policy can list all cases without an else branch.
 */
package com.lormevio.notate.model

/**
 * Adding a case here makes every exhaustive `when` over Policy fail to compile until it handles
 * the new type.
 */
sealed class Policy {

    /**
     * Boolean cases compare equal only when both the type and the flag match, so Camera(true)
     * never equals Gallery(true).
     */
    data class PeerVerification              (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Sharing                       (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Kerberos                      (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Camera                        (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Gallery                       (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Microphone                    (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class GeoLocation                   (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Tasks                         (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class FlaggedItems                  (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class Attachments                   (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class OpenIn                        (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class CopyTo3rdApps                 (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class PasteFrom3rdApps              (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class CrashReports                  (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    /**
     * String cases keep the value as given; the generated toString prints it, for example
     * LicenseKey(value=abc).
     */
    data class LicenseKey                    (override val value: String             ) : Policy()  , IStringPolicy
    data class DefaultExchangeUrl            (override val value: String             ) : Policy()  , IStringPolicy
    data class DefaultExchangeEmail          (override val value: String             ) : Policy()  , IStringPolicy
    data class DefaultUsername               (override val value: String             ) : Policy()  , IStringPolicy
    data class DefaultPassword               (override val value: String             ) : Policy()  , IStringPolicy
    /**
     * Equality on this case compares the list element by element and in order, so listOf("a", "b")
     * differs from listOf("b", "a").
     */
    data class AutodiscoveryUrls             (override val value: List<String>       ) : Policy()  , IStringListPolicy
    data class Contacts                      (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class AllowLogging                  (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy
    data class SupportEmail                  (override val value: String             ) : Policy()  , IStringPolicy
    data class AllowFiles                    (override val isEnabled: Boolean        ) : Policy()  , IBooleanPolicy

}
