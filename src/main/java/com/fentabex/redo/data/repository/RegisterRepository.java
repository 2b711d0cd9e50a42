/*
 * Registers a new account and logs the created user in, using Repository's shared request handling
 * under the trace name "Register".
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.data.api.RegisterService;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

import rx.Observable;

public class RegisterRepository extends Repository<GraphQLUser, RegisterService.Request> {
  private final RegisterService registerService;
  private final UserManager userManager;

  @Inject public RegisterRepository(RegisterService registerService, UserManager userManager, UserPreferences userPreferences) {
    super("Register", userPreferences);
    this.registerService = registerService;
    this.userManager = userManager;
  }

  /**
   * The login side effect runs inside map, on the io thread the base class subscribes on, before
   * the subject emits the user. If the call fails, onLogin is never reached. Requests equal as map
   * keys that are made while one is pending share it, so onLogin runs once for them.
   */
  @Override protected Observable<GraphQLUser> executeAndReturnObservable(RegisterService.Request data) {
    return registerService.register(data).map(response -> {
      GraphQLUser user = response.getCreateUser().toUser();
      userManager.onLogin(user);
      return user;
    });
  }

}
