package com.ixvotor.ixvotor_app_trinity

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 앱을 최근 앱 목록에서 스와이프하여 종료했을 때 플래그를 설정합니다.
 */
class TaskRemovedService : Service() {
    public override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    public override fun onTaskRemoved(rootIntent: Intent?) {
        // 사용자에 의한 최근 앱 목록에서 태스크 제거 시에만 한 번 호출됨 (시스템 킬 시에는 호출되지 않음)
        getSharedPreferences(
            "page_route_restore",
            MODE_PRIVATE
        )
            .edit()
            .putBoolean("is_user_task_removed", true)
            .commit()
        // commit() writes synchronously, so the flag is stored before the service stops.
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }
}
