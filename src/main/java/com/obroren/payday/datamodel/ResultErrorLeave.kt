package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

//Create result error if something wrong about leave
data class ResultErrorLeave (
    @SerializedName("error")val errorMessage : String
)
