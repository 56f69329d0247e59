package com.vallato.app.data

/**
 * Bump this whenever an entity or table changes.
 */
const val VALLATO_DATABASE_SCHEMA_VERSION = 24
