/*
 * Stores a list of province models as JSON in a per-user preferences file, "my_prefs" plus the
 * uid. Each province holds child areas that carry a selection flag. An update loads the list, sets
 * the flag on matching children, recomputes each province's flag from its children and writes the
 * whole list back. onBackPressed clears only the entry under "SelectCityKey" plus the uid.
 */
package com.chat.wkcircle.util

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.internal.StabilityInferred

import com.chat.api.entity.circle.CircleCityModel.ProvinceModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils

import com.google.gson.reflect.TypeToken

@StabilityInferred(parameters = 1)
class ChildrenAreaListUtil {
    companion object {
        fun getChildrenAreaList(context: Context,key: String) :ArrayList<ProvinceModel>?{
            val prefs: SharedPreferences = context.getSharedPreferences(
                "my_prefs" + UserSpUtils.getUid(),
                Context.MODE_PRIVATE
            )
            val type = object : TypeToken<ArrayList<ProvinceModel?>?>() {}.type
            // A missing key becomes the text "null" through Kotlin's nullable toString, and Gson
            // reads that as null, so callers get null rather than an empty list.
            return WKGsonUtils.getInstance().fromJson(prefs.getString(key,null).toString(),type)
        }

        fun onBackPressed(context: Context){
            val prefs = context.getSharedPreferences("my_prefs"+ UserSpUtils.getUid(), Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.remove("SelectCityKey"+UserSpUtils.getUid())
            editor.apply()
        }
        const val SelectCityKey: String = "SelectCityKey"

        fun updateChildrenAreaSelection(context: Context, key: String, targetCode: String, targetName: String, isSelect: Boolean) {
            // 获取本地列表
            val list = getChildrenAreaList(context, key)
            // A missing list becomes empty, so the save below then writes "[]".
            val mutableList = list?.toMutableList() ?: mutableListOf()

            // 更新目标子区域的 isSelect 字段
            for (provinceModel in mutableList) {
                // A province is selected exactly when at least one child is. For example, with
                // child A selected and B not, deselecting A turns the province false.
                var isSelected = false
                for (childrenAreaModel in provinceModel.children_area) {
                    // Both code and name must match. Every matching child is updated, not only the
                    // first.
                    if (childrenAreaModel.code == targetCode && childrenAreaModel.name == targetName) {
                        childrenAreaModel.isSelect = isSelect
                    }
                    if (childrenAreaModel.isSelect) {
                        isSelected = true
                    }
                }
                provinceModel.isSelect = isSelected
            }

            // 保存更新后的列表到 SharedPreferences
            saveChildrenAreaList(context, key, ArrayList(mutableList))
        }

        fun saveChildrenAreaList(
            context: Context,
            key: String,
            newList: ArrayList<ProvinceModel>
        ){
            val prefs: SharedPreferences = context.getSharedPreferences("my_prefs"+ UserSpUtils.getUid(), Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // read right after the save sees the new list.
            editor.putString(key, WKGsonUtils.getInstance().toJson(newList))
             editor.apply()
        }

    }
}
