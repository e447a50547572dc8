package com.obvavex.base.model

import java.io.Serializable

/**
 * @Description:实体类
 */
interface IEntity : Serializable
