// Stands in for the app server's Files endpoints.
package chatserver

object Files : Area {
    override fun register(api: Api) {
    }
}
