package com.ta2.sdk;

/**
 * Type of a TBridge.submitData report; getId() is the action code the channel receives.
 */
public enum TSubmitDataType {
    EnterServer(TStatus.SubmitDataType_EnterServer),
    CreateCharacter(TStatus.SubmitDataType_CreateCharacter),
    CharacterLevelUp(TStatus.SubmitDataType_CharacterLevelUp),
    RenameCharacter(TStatus.SubmitDataType_RenameCharacter),
    ExitGame(TStatus.SubmitDataType_ExitGame),
    OtherStyle(TStatus.SubmitDataType_OtherStyle);

    private final int id;

    TSubmitDataType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
