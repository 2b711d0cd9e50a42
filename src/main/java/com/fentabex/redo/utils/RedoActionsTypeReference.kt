/*
 * Carries the generic list-of-Action type so Jackson can deserialize action arrays.
 */
package com.fentabex.redo.utils

import com.fasterxml.jackson.core.type.TypeReference

class RedoActionsTypeReference : TypeReference<List<RedoNotificationBuilder.Action>>()
