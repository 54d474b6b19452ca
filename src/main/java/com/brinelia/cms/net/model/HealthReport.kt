/*
 * Mutable model of one health reading; every numeric field starts at zero and every string starts
 * empty.
 */
package com.brinelia.cms.net.model

/**
 * 1、血压 高压，低压，脉搏；
 * 2、血氧=》血氧饱和度；
 * 3、心脏年龄=》心脏健康年龄,心脏健康分数评估
 */
class HealthReport {
    var heartRate: Int = 0
    var bloodHighPressure: Int = 0
    var bloodLowPressure: Int = 0
    var bloodOxygen: Int = 0
    var respirationRate: Int = 0
    var healthScore: Int = 0
    var healthRateRank: Int = 0
    var createdAt: String = ""
    var star: Int = 0
    var datadate: String = ""
    /**
     * Separate from the Int healthScore; nothing here keeps the two in sync.
     */
    var healthScoreStr: String = ""
}
