/*
 * Tracks the current page, whether more records remain and whether a request is in flight, and
 * turns the page into record bounds; the three stored properties are read and written under the
 * instance lock.
 */
package biz.drarenor.iwc.bossattraction.v3.product.detail.paging

class PageState(private val pageSize: Int) {
    @get:Synchronized
    @set:Synchronized
    private var page = 0

    @get:Synchronized
    @set:Synchronized
    var isHasMore = true

    @get:Synchronized
    @set:Synchronized
    var isLoading = false

    fun reset() {
        page = 0
        isHasMore = true
        isLoading = false
    }

    fun nextPage() {
        page += 1
    }

    val offset: Int
        get() = page * pageSize

    /**
     * With pageSize 300, page 0 gives offset 0 and limit 299, and page 1 gives offset 300 and
     * limit 599.
     */
    val limit: Int
        get() = (page + 1) * pageSize - 1

    fun shouldLoadMore(position: Int): Boolean {
        return isHasMore && !isLoading && position > (page + 1) * pageSize * 2 / 3
    }

    fun isFirstPage(): Boolean {
        return page == 0
    }

    fun updateHasMore(total: Long) {
        isHasMore = total > (page + 1) * pageSize
    }
}
