// Stands in for the app server's Groups endpoints.
package chatserver

object Groups : Area {
    override fun register(api: Api) {
    }
}
