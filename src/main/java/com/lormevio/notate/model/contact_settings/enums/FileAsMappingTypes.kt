/*
 * Maps each file-as ordering option to the exact string that represents it, and turns such a
 * string back into its option through a lookup in the companion object.
 */
package com.lormevio.notate.model.contact_settings.enums

/**
 * Each constant carries a distinct fileAsType string, so at most one constant can match any given
 * string.
 */
enum class FileAsMappingTypes(val fileAsType: String) {
    LAST_COMMA_FIRST("LastCommaFirst"),
    FIRST_SPACE_LAST("FirstSpaceLast"),
    COMPANY("Company"),
    LAST_COMMA_FIRST_COMPANY("LastCommaFirstCompany"),
    COMPANY_LAST_FIRST("CompanyLastFirst"),
    LAST_FIRST("LastFirst"),
    LAST_FIRST_COMPANY("LastFirstCompany"),
    COMPANY_LAST_COMMA_FIRST("CompanyLastCommaFirst"),
    LAST_FIRST_SUFFIX("LastFirstSuffix"),
    LAST_SPACE_FIRST_COMPANY("LastSpaceFirstCompany"),
    COMPANY_LAST_SPACE_FIRST("CompanyLastSpaceFirst"),
    LAST_SPACE_FIRST("LastSpaceFirst");

    companion object {
        /**
         * Scans all constants in declaration order and compares fileAsType by exact,
         * case-sensitive equality; for example "Company" gives COMPANY, while "company" or an
         * unknown string gives null.
         */
        fun getFileAsByString(fileAsType: String): FileAsMappingTypes? {
            for (type in values()) {
                if (type.fileAsType == fileAsType) {
                    return type
                }
            }
            return null
        }
    }
}
