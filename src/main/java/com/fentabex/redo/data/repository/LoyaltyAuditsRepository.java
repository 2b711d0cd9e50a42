/*
 * Fetches the current user's loyalty audits through Repository's per-key shared request handling,
 * under the trace name "LoyaltyAudits".
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.LoyaltyAuditsService;
import com.fentabex.redo.data.api.response.LoyaltyAudit;
import com.fentabex.redo.utils.UserPreferences;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class LoyaltyAuditsRepository extends Repository<List<LoyaltyAudit>, String> {
  private final LoyaltyAuditsService service;

  @Inject public LoyaltyAuditsRepository(LoyaltyAuditsService service, UserPreferences userPreferences) {
    super("LoyaltyAudits", userPreferences);
    this.service = service;
  }

  /**
   * The key is ignored, so every key asks for the same data. Only calls with an equal key share
   * one pending request. The response is unwrapped in two steps to reach the audits list.
   */
  @Override protected Observable<List<LoyaltyAudit>> executeAndReturnObservable(String idOrSlug) {
    return service.getLoyaltyAudits(Collections.emptyMap()).map(r -> r.getMe()).map(l -> l.getLoyaltyAudits());
  }
}
