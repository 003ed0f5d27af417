// Stands in for the app server's Messages endpoints.
package chatserver

object Messages : Area {
    override fun register(api: Api) {
    }
}
