// Stands in for AMap's place data (the places its search, reverse geocoding and located addresses
// answer from, which the app's AMap stand-ins in stubs/com/amap/api read under the app's API address):
// the places of the data file that ships with the server (resources/places.json), as they are.
package chatserver

object Places : Area {
    override fun register(api: Api) {
        api.get("map/places") { parseJson(Places::class.java.getResource("/places.json")!!.readText()) }
    }
}
