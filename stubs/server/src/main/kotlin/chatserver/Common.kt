// Stands in for the app server's Common endpoints.
package chatserver

object Common : Area {
    override fun register(api: Api) {
    }
}
