// Stand-in for the AppLovin MAX SDK, which the registry does not serve: only the members the app calls.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
