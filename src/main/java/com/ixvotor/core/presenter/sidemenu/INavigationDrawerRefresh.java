package com.ixvotor.core.presenter.sidemenu;

/**
 * Implementers receive drawer open and close changes as NavigationDrawerState values.
 */
public interface INavigationDrawerRefresh{

    // 사이드 메뉴 상태 정의
    enum NavigationDrawerState {
        OPENED, // 열렸을 때
        CLOSED; // 닫혔을 때
    }

    public void onNavigationDrawerState(NavigationDrawerState navigationDrawerState);

}
