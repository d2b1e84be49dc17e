package com.lormevio.notate.repository.db

/**
 * A database handed out by SqliteHelperWrapper, so that callers do not depend on a platform
 * database type.
 */
interface DbWrapper
