/*
 * Asks the server to send a password recovery for an email address, taken from a small parameter
 * object.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.ForgotPasswordService;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

import rx.Observable;

public class ForgotPasswordRepository extends Repository<Void, ForgotPasswordRepository.ForgotPasswordParams> {

  private final ForgotPasswordService forgotPasswordService;

  @Inject
  public ForgotPasswordRepository(ForgotPasswordService forgotPasswordService,
                                  UserPreferences userPreferences) {
    super("ForgotPassword", userPreferences);
    this.forgotPasswordService = forgotPasswordService;
  }

  @Override
  protected Observable<Void> executeAndReturnObservable(ForgotPasswordParams params) {
    // Only the email is forwarded; the call's observable carries no value.
    return forgotPasswordService.recoverPassword(new ForgotPasswordService.Request(params.getEmail()));

  }

  /**
   * Immutable carrier of the recovery email, used as this repository's parameter type.
   */
  public static class ForgotPasswordParams {

    private final String email;

    public ForgotPasswordParams(String email) {
      this.email = email;
    }

    public String getEmail() {
      return email;
    }
  }
}
