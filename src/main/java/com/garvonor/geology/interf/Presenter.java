package com.garvonor.geology.interf;

/**
 * 控制层接口 交互层+视图层
 */

public interface Presenter extends PresenterModel,PresenterView{

}
