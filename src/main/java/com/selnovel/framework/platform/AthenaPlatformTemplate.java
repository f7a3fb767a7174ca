/*
 * Abstract base that a platform adapter extends to receive activity and application lifecycle
 * events, game session events such as login, logout, entering the game, role creation, level up
 * and exit, and payment requests; most of these carry a GameData. A subclass must implement each
 * abstract hook. onOpenLoginPage and onOpenHomePage do nothing by default, and getLogoutType
 * defaults to opening a logout dialog.
 */
package com.selnovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.GameData;

public abstract class AthenaPlatformTemplate {
    public AthenaPlatformTemplate() {
    }

    /**
     * A subclass overrides this to pick a different logout behaviour from the
     * AthenaPublicVariables constants.
     */
    public int getLogoutType() {
        return AthenaPublicVariables.LOGOUT_WITH_OPEN_LOGOUT_DIALOG;
    }

    public abstract void setActivity(Activity activity);

    public abstract void init(Activity activity, boolean flag);

    public abstract void onStartGame(GameData gameData);

    public abstract void onResumeGame(GameData gameData);

    public abstract void onStopGame(GameData gameData);

    public abstract void onDestroy();

    public abstract void onLowMemory();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

    public abstract void onNewIntent(Intent intent);

    public abstract void applicationOnCreate(Context context);

    public abstract void attachBaseContext(Context base);

    public void onOpenLoginPage() {
    }

    public void onOpenHomePage(GameData vo) {
    }

    public abstract void onExitGame(GameData gameData);

    public abstract void onPauseGame(GameData gameData);

    public abstract void onRestartGame();

    public abstract void exit(GameData gameData);

    public abstract void login(GameData gameData);

    public abstract void logout(GameData gameData);

    public abstract void onEnterGame(GameData gameData);

    public abstract void onClickPauseGame(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void pay(int amount, String productId, String productName, String serverId, String roleId, String roleName, String customData, String extra, GameData gameData);

    /**
     * Generic hook for calls that have no dedicated method: the subclass chooses what to do from
     * funcName and reads params itself.
     */
    public abstract void callOtherFunction(String funcName, String params);
}
