/*
 * Error-only listener for ContactViewModel requests. kind 0 sends the error to handleErrorA and
 * every other kind to handleErrorB, without a context.
 */
package com.eltetec.offerwall.core;

public final class StateCallback implements Response.ErrorListener {
    public final ContactViewModel owner;

    public StateCallback(ContactViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onErrorResponse(RequestError error) {
        switch (kind) {
            case 0: ContactViewModel.handleErrorA(owner, error);break;
            default: ContactViewModel.handleErrorB(owner, error);
        }
    }
}
