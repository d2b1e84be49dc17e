/*
 * Enumerates seventeen language constants, with separate traditional and simplified Chinese
 * entries; declaration order fixes each ordinal.
 */
package com.lormevio.notate.model.business_cards.enums

enum class RecognizableLanguagesTypes {
    ENGLISH,
    DUTCH,
    GERMAN,
    SWEDISH,
    SPANISH,
    ITALIAN,
    FRENCH,
    PORTUGUESE,
    FINNISH,
    DANISH,
    NORWEGIAN,
    HUNGARIAN,
    JAPANESE,
    CHINESE_TRADITIONAL,
    CHINESE_SIMPLIFIED,
    RUSSIAN,
    KOREAN
}
