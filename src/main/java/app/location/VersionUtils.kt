/*
 * Compares dot-separated numeric version strings segment by segment and returns true only when
 * newVerName is higher.
 */
package app.location

object VersionUtils {

    /**
     * 判断新版本目前版本是否有更新
     *
     * @param currentVer  当前版本
     * @param newVerName  最新版本
     * @return returnlessthanversion true 小于, false大于等于
     */
    fun isVersionLessThan(currentVer: String?, newVerName: String): Boolean {
        // A null current version always gives false, so no update is offered.
        return if (currentVer != null) {
            val currents = Regex("\\.").split(currentVer)
            val news = Regex("\\.").split(newVerName)
            // Only newVerName's segments are compared, so "1.2.1" against "1.2" gives false and
            // "1.2" against "1.2.1" gives true.
            for (i in news.indices) {
                // 当前版本段数不足时按0处理
                val currVal = if (i < currents.size) Integer.valueOf(currents[i]) else 0
                // A non-numeric segment throws NumberFormatException.
                val newVal = Integer.valueOf(news[i])
                if (newVal > currVal) return true
                if (newVal < currVal) return false
            }
            // Every compared segment was equal; for example, 1.2.0 against 1.2 ends here with
            // false.
            false
        } else {
            false
        }
    }
}
