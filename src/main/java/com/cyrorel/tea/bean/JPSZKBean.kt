package com.cyrorel.tea.bean

//精品商自库信息
data class JPSZKBean(
    //路径
    var img:String,
    //标题
    var title:String,
    //标签
    var tagList:List<String>

    )
