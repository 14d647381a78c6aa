// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.model

import org.json.JSONObject

object ModelStore {
    fun fetchModels(): JSONObject? = null

    fun loadModels(models: JSONObject) {
    }

    fun enableModels() {
    }
}
