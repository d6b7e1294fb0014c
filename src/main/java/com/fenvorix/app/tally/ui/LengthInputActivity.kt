/*
 * Asks for a log length before capture, next to two spinners for tree kind and volume formula that
 * are filled from JSON config. onCreate reads each config string through getMap and splits the map
 * into parallel key and name lists. woodCategory and woodFormula show the names, and their
 * listeners store the key at the chosen position as an integer id. onStart restores the last saved
 * length and opens the keyboard. confirm validates the length, saves it, and forwards it with both
 * ids and the detect function to CaptureActivity.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.databinding.ActInputLengthBinding
import com.fenvorix.app.tally.models.WoodCategoryListItem
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.services.IConfigService
import com.fenvorix.app.tally.utils.SPUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showKeyboard
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import org.json.JSONException
import org.json.JSONObject

class LengthInputActivity : ScaffoldActivity() {

    /**
     * Required intent extra; the non-null cast in onCreate throws if the caller omits
     * detect_function.
     */
    private lateinit var detectFunction: DetectFunction

    /**
     * Holds the selected tree kind key parsed as an Int; it stays 0 until the spinner reports a
     * selection, and 0 is then forwarded unchanged.
     */
    var woodCategoryId = 0

    private var woodFormulaId = 0
    val binding: ActInputLengthBinding by lazy {
        ActInputLengthBinding.bind(content)
    }
    val configService: IConfigService by lazy {
        TallyApp.configService()
    }
    private val woodCategoryList: ArrayList<WoodCategoryListItem> = ArrayList()

    private val woodFormulaList: ArrayList<WoodCategoryListItem> = ArrayList()

    override val contentLayoutResId = R.layout.act_input_length

    override val actionBarStyle = ActionBarStyle.Basic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.length_input)
        detectFunction = intent.getSerializableExtra("detect_function") as DetectFunction

        binding.lengthInputConfirmButton.setOnClickListener { confirm() }


        //准备用来显示下拉列表的数据
        val treeKindMap = getMap(configService.getConfig("tree_kind"))
        val treeKindNames = ArrayList<String>()
        val treeKindKeys = ArrayList<String>()
        // Both passes walk the same unmodified HashMap in the same order, so index i in the names
        // list matches index i in the keys list; each value must be a String or the cast throws,
        // and a null map leaves both lists empty.
        treeKindMap?.mapValues { treeKindNames.add(it.value as String) }
        treeKindMap?.mapValues { treeKindKeys.add(it.key) }

        //树种
        woodCategory(treeKindKeys, treeKindNames, treeKindMap)


        val formulaMap = getMap(configService.getConfig("formula"))
        val formulaNames = ArrayList<String>()
        val formulaKeys = ArrayList<String>()
        // Same pairing as for tree kinds: names and keys are filled in the same map order, so
        // positions line up for the formula spinner.
        formulaMap?.mapValues { formulaNames.add(it.value as String) }
        formulaMap?.mapValues { formulaKeys.add(it.key) }
        //材积公式
        woodFormula(formulaKeys, formulaNames)
    }


    /**
     * Returns null for a missing config and on malformed JSON. Values are stored exactly as
     * JSONObject returns them, and key order follows the HashMap, not the JSON text.
     */
    fun getMap(jsonString: String?): HashMap<String, Any>? {
        return try {
            // A null config returns null straight from inside the try, before any parsing is
            // attempted.
            val jsonObject = JSONObject(jsonString ?: return null)
            val keysItr: Iterator<String> = jsonObject.keys()
            val map = HashMap<String, Any>()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                val value: Any = jsonObject.get(key)
                map[key] = value
            }
            map
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }


    private fun woodCategory(
        categoryListKeys: ArrayList<String>,
        categoryListValue: ArrayList<String>,
        categoryHashMap: HashMap<String, Any>?
    ) {
        woodCategoryList.add(WoodCategoryListItem(1, "aaaa"))
        woodCategoryList.add(WoodCategoryListItem(2, "bbbb"))

        val arraySpinner: List<String?> = woodCategoryList.map { it.treeName }


        // The adapter shows the config names, whose positions match categoryListKeys, so a
        // selected position maps straight back to its key.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, categoryListValue
        )
        // Set the data adapter to the View.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.woodCategoryList.adapter = adapter
        val spinner: Spinner = binding.woodCategoryList
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Keys must be integer strings: for a config entry with key "3", picking that row
                // sets woodCategoryId to 3, while a non-numeric key throws NumberFormatException
                // here.
                woodCategoryId = categoryListKeys[position].toInt()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun woodFormula(
        formulaListKeys: ArrayList<String>,
        formulaListValue: ArrayList<String>
    ) {
        woodFormulaList.add(WoodCategoryListItem(1, "cc"))
        woodFormulaList.add(WoodCategoryListItem(2, "ddd"))

        val arraySpinner: List<String?> = woodFormulaList.map { it.treeName }


        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, formulaListValue
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.woodFormula.adapter = adapter

        val formulaSpinner: Spinner = binding.woodFormula
        formulaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Same position-to-key lookup as the category spinner, so formulaListKeys must
                // follow the adapter's order and hold integer strings.
                woodFormulaId = formulaListKeys[position].toInt()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Runs every time the screen becomes visible, so a saved length overwrites whatever the field
     * held.
     */
    override fun onStart() {
        super.onStart()

        // Restore the length of input last time.
        val lastTimeLength = SPUtils.getInt(KEY_WOOD_MEASURE_LAST_LENGTH, 0)
        // Zero doubles as the marker for no saved length: it is the default here, and confirm
        // never stores 0.
        if (lastTimeLength != 0) {
            binding.lengthInputLengthEditText.setText(lastTimeLength.toString())
            // Selecting the whole restored value, for example range 0 to 3 for 350, lets the first
            // keystroke replace it instead of appending to it.
            binding.lengthInputLengthEditText.setSelection(0, lastTimeLength.toString().length)
        }

        binding.lengthInputLengthEditText.showKeyboard()
    }

    private fun confirm() {
        val lengthString = binding.lengthInputLengthEditText.text.toString()

        if (lengthString.isEmpty()) {
            showToast(R.string.alert_please_input_the_length_of_wood)
            return
        }

        // Only whole numbers parse, so input like "3.5" or one beyond the Int range lands in the
        // catch and returns early with a toast.
        val length = try {
            lengthString.toInt()
        } catch (e: NumberFormatException) {
            showToast(R.string.data_format_error_please_input_again)
            return
        }

        // Rejecting zero here also keeps 0 free as the no-saved-length marker read in onStart.
        if (length == 0) {
            showToast(R.string.length_data_error_please_input_again)
            return
        }

        // Saved before leaving so the next visit pre-fills this length in onStart.
        SPUtils.saveInt(KEY_WOOD_MEASURE_LAST_LENGTH, length)
        // CaptureActivity receives the length together with both spinner ids; either id is still 0
        // if its spinner never reported a selection.
        push(CaptureActivity::class.java) {
            it.putExtra("detect_function", detectFunction)
            it.putExtra("wood_measure_length", length)
            it.putExtra("wood_measure_category_id", woodCategoryId)
            it.putExtra("wood_measure_formula_id", woodFormulaId)
        }
        // Finishing removes this screen, so it is not left sitting under CaptureActivity.
        finish()
    }


    companion object {

        /**
         * Preference key shared by the restore in onStart and the save in confirm; renaming it
         * loses the stored length.
         */
        private const val KEY_WOOD_MEASURE_LAST_LENGTH = "wood_measure_last_length"
    }
}
